/**
 * Collision rectangle for Romeo, the falling items and the ladder.
 */
public class Bounds {
	int x,y,width,height;

	public Bounds(int x, int y, int width, int height) {
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
	}

	//true when the two rectangles overlap
	public boolean collidesWith(Bounds other)
	{
		return x<other.x+other.width && other.x<x+width
			&& y<other.y+other.height && other.y<y+height;
	}
}
