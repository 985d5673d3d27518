/*
 * Generates and holds a square sliding-tile maze where a start cell on the top border row must
 * link to a goal cell on the bottom border row through the tiles' openings. reset picks the two
 * endpoints and calls generate. generate carves a random start-to-goal path into a grid, fills the
 * other cells, then rotates inner rows and columns until the grid is unsolved and no blocker can
 * be reached. Callers then rotate lines through shift and test the result with isConnected and
 * hasReachableBlocker. All of these rely on floodFill, which walks the single chain of openings
 * and records it in the shared visited array.
 */
package com.lorrinix.board;

import android.graphics.Point;
import android.util.Log;

import com.lorrinix.data.Direction;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class Maze {
	public Maze(int n, int level) {
		visited = new int[n][n];
		walker = new Point();
		this.start = new Point();
		this.goal = new Point();

		reset(n, level);
	}

	/**
	 * Returns the direction from p1 to an orthogonally adjacent p2, with y growing downward, so
	 * (3,4) to (3,3) is up; gives null when the points are not neighbours.
	 */
	private Direction directionBetween(Point p1, Point p2) {
		if (p1.y == p2.y) {
			if (p1.x - 1 == p2.x) {
				return Direction.left;
			} else if (p1.x + 1 == p2.x) {
				return Direction.right;
			}
		} else if (p1.x == p2.x) {
			if (p1.y - 1 == p2.y) {
				return Direction.up;
			} else if (p1.y + 1 == p2.y) {
				return Direction.down;
			}
		}
		return null;
	}

	// Rotates one inner column (up/down) or inner row (left/right) by one cell.
	private void shift(DirectionSet[][] c, int pos, Direction d) {
		// Only indices 1..size-2 move, so border cells stay fixed; with size 6, shifting a column
		// down moves y=4 to y=1 and y=1..3 one lower. pos is a column for up/down and a row for
		// left/right.
		DirectionSet temp;
		if (d == Direction.down) {
			temp = c[pos][size.y - 2];
			for (int i = size.y - 3; i >= 1; i--) {
				c[pos][i + 1] = c[pos][i];
			}
			c[pos][1] = temp;
		} else if (d == Direction.up) {
			temp = c[pos][1];
			for (int i = 2; i <= size.y - 2; i++) {
				c[pos][i - 1] = c[pos][i];
			}
			c[pos][size.y - 2] = temp;
		} else if (d == Direction.right) {
			temp = c[size.x - 2][pos];
			for (int i = size.x - 3; i >= 1; i--) {
				c[i + 1][pos] = c[i][pos];
			}
			c[1][pos] = temp;
		} else if (d == Direction.left) {
			temp = c[1][pos];
			for (int i = 2; i <= size.x - 2; i++) {
				c[i - 1][pos] = c[i][pos];
			}
			c[size.x - 2][pos] = temp;
		}
	}

	/**
	 * The newest point must lie in the inner area and not already be in the path, unless it is the
	 * goal, which lies on the border; if it repeats, remove drops the earlier copy, so contains
	 * still finds it.
	 */
	private boolean isValidPath(Vector v) {
		Point p = (Point) v.lastElement();
		v.remove(p);
		boolean b = (p.x >= 1 && p.y >= 1 && p.x <= size.x - 2
				&& p.y <= size.y - 2 && !v.contains(p))
				|| p.equals(goal);
		v.add(p);
		return b;
	}

	private boolean isConnected(DirectionSet[][] c) {
		int[][] f = floodFill(c, start, goal);
		// floodFill always numbers the start cell 1, so the result depends on whether the walk
		// reached the goal.
		return (f[start.x][start.y] != 0 && f[goal.x][goal.y] != 0);
	}

	// Builds a solvable grid, then shuffles it until it is neither solved nor leads into a blocker.
	private DirectionSet[][] generate(int level) {
		DirectionSet[][] c = createGrid(level);
		Random r = new Random();
		// Zero to nineteen opening rotations, each shifting a random inner column down or a random
		// inner row left.
		int iters = r.nextInt(20);
		for (int i = 0; i < iters; i++) {
			if (r.nextInt(2) == 1) {
				shift(c, r.nextInt(size.x - 2) + 1, Direction.down);
			} else {
				shift(c, r.nextInt(size.y - 2) + 1, Direction.left);
			}
		}
		// Keeps rotating until the start no longer reaches the goal and no blocker is reachable,
		// so play never begins solved.
		while (isConnected(c) || hasReachableBlocker(c)) {
			if (r.nextInt(2) == 1) {
				shift(c, r.nextInt(size.x - 2) + 1, Direction.down);
			} else {
				shift(c, r.nextInt(size.y - 2) + 1, Direction.left);
			}
		}
		return c;
	}

	private boolean hasReachableBlocker(DirectionSet[][] c) {
		Point p = findBlocker(c);
		if (p != null) {
			// Walks from start toward the blocker's position; false when the grid has no blocker.
			int[][] f = floodFill(c, start, p);
			return (f[start.x][start.y] != 0 && f[p.x][p.y] != 0);
		}
		return false;
	}

	private DirectionSet[][] createGrid(int level) {
		Random r = new Random();
		// nextInt can be negative, but only even values give 0, so this is a fair coin flip. With
		// level 2 or below no cell gets setAll.
		boolean blocked = level <= 2 || (r.nextInt() % 2 == 0);
		// Path cells are placed first and only null entries are filled below, so the carved path
		// survives.
		DirectionSet[][] c = buildPathGrid();
		for (int i = 0; i <= size.x - 1; i++) {
			for (int j = 0; j <= size.y - 1; j++) {
				if (c[i][j] == null) {
					DirectionSet p = new DirectionSet();
					// Border cells, including start and goal, keep an unrandomized DirectionSet;
					// at most one inner cell gets setAll.
					if (i != 0 && i != size.x - 1 && j != 0 && j != size.y - 1) {
						p.randomize(level);
						if (!blocked) {
							p.setAll();
							blocked = true;
						}
					}
					c[i][j] = p;
				}
			}
		}
		return c;
	}

	/**
	 * Scans column by column and returns the last complete cell, or null if there is none.
	 */
	private Point findBlocker(DirectionSet[][] array) {
		Point pos = null;
		for (int i = 0; i < size.x; i++) {
			for (int j = 0; j < size.y; j++) {
				if (array[i][j].isComplete()) {
					pos = new Point(i, j);
				}
			}
		}
		return pos;
	}

	private DirectionSet[][] buildPathGrid() {
		DirectionSet[][] c = new DirectionSet[size.x][size.y];
		Vector<?> v = findRandomPath();
		// Opens the two sides facing the predecessor and successor of each interior point, e.g.
		// the path (2,0),(2,1),(3,1) gives cell (2,1) up and right; the endpoints are skipped.
		for (int i = 1; i <= v.size() - 2; i++) {
			Point p = (Point) v.get(i);
			DirectionSet ds = new DirectionSet();
			ds.add(directionBetween(p, (Point) v.get(i - 1)));
			ds.add(directionBetween(p, (Point) v.get(i + 1)));
			c[p.x][p.y] = ds;
		}
		return c;
	}

	/**
	 * Picks a random pending partial path, returns it once it ends at the goal, and otherwise
	 * queues its valid one-step extensions; from row 0 only the step down is valid. Returns null
	 * when every branch dies.
	 */
	@SuppressWarnings("unchecked")
	private Vector findRandomPath() {
		Random r = new Random();
		Vector<Point> v = new Vector<Point>();
		v.add(start);
		ArrayList<Vector<Point>> l = new ArrayList<Vector<Point>>();
		l.add(v);
		while (!l.isEmpty()) {
			int index = r.nextInt(l.size());
			v = l.get(index);
			l.remove(index);

			Point p = v.lastElement();
			if (p.equals(goal)) {
				return v;
			} else {
				Vector<Point> up = (Vector<Point>) v.clone();
				up.add(new Point(p.x, p.y - 1));
				Vector<Point> right = (Vector<Point>) v.clone();
				right.add(new Point(p.x + 1, p.y));
				Vector<Point> down = (Vector<Point>) v.clone();
				down.add(new Point(p.x, p.y + 1));
				Vector<Point> left = (Vector<Point>) v.clone();
				left.add(new Point(p.x - 1, p.y));
				if (isValidPath(up)) {
					l.add(up);
				}
				if (isValidPath(right)) {
					l.add(right);
				}
				if (isValidPath(down)) {
					l.add(down);
				}
				if (isValidPath(left)) {
					l.add(left);
				}
			}
		}
		return null;
	}

	public void reset(int n, int level) {
		size.set(n, n);
		// n becomes the inner width, so with side 6 the start and goal x lie in 1..4, the start on
		// row 0 and the goal on row 5; nextInt needs a side of at least 3.
		n = n - 2;
		Log.e("AN", "n:---" + n);
		Log.e("AN", "ngameNumber:---" + level);
		Random r = new Random();
		start.set(r.nextInt(n) + 1, 0);
		goal.set(r.nextInt(n) + 1, n + 1);
		cells = generate(level);
	}

	public void shift(int pos, Direction d) {
		shift(cells, pos, d);
	}

	public boolean isConnected() {
		return isConnected(cells);
	}

	// Follows connected cells from src, numbering each visited cell; stops at dest, a blocker or a dead end.
	public int[][] floodFill(DirectionSet[][] c, Point src, Point dest) {
		// visited is reused, so each call overwrites the previous result; cells are numbered 1, 2,
		// 3 in walk order and 0 means unreached.
		for (int i = 0; i < size.x; i++) {
			for (int j = 0; j < size.y; j++) {
				visited[i][j] = 0;
			}
		}
		walker.set(src.x, src.y);
		for (int i = 1; ; i++) {
			visited[walker.x][walker.y] = i;
			if (walker.equals(dest) || c[walker.x][walker.y].isComplete()) {
				break;
			} else if (walker.x == 0) {
				if (c[walker.x + 1][walker.y].left) {
					walker.x++;
				} else {
					break;
				}
			} else if (walker.x == size.x - 1) {
				if (c[walker.x - 1][walker.y].right) {
					walker.x--;
				} else {
					break;
				}
			} else if (walker.y == 0) {
				if (c[walker.x][walker.y + 1].up) {
					walker.y++;
				} else {
					break;
				}
			} else if (walker.y == size.y - 1) {
				if (c[walker.x][walker.y - 1].down) {
					walker.y--;
				} else {
					break;
				}
			} else if (c[walker.x][walker.y].right
					&& (c[walker.x + 1][walker.y].left || (walker.x + 1 == dest.x && walker.y == dest.y))
					&& visited[walker.x + 1][walker.y] == 0) {
				// Inner cells try right, left, up and down in that order. A move needs this cell
				// open that way, the neighbour either open back or being dest, and the neighbour
				// unvisited, so the walk cannot loop.
				walker.x++;
			} else if (c[walker.x][walker.y].left
					&& (c[walker.x - 1][walker.y].right || (walker.x - 1 == dest.x &&  walker.y == dest.y))
					&& visited[walker.x - 1][walker.y] == 0) {
				walker.x--;
			} else if (c[walker.x][walker.y].up
					&& (c[walker.x][walker.y - 1].down || (walker.x == dest.x && walker.y - 1 == dest.y))
					&& visited[walker.x][walker.y - 1] == 0) {
				walker.y--;
			} else if (c[walker.x][walker.y].down
					&& (c[walker.x][walker.y + 1].up || (walker.x == dest.x && walker.y + 1 == dest.y))
					&& visited[walker.x][walker.y + 1] == 0) {
				walker.y++;
			} else {
				break;
			}
		}
		return visited;
	}

	public boolean hasReachableBlocker() {
		return hasReachableBlocker(cells);
	}

	public Point findBlocker() {
		return findBlocker(cells);
	}

	/**
	 * Indexed as [x][y].
	 */
	public DirectionSet[][] cells;
	public Point start;
	public Point goal;

	/**
	 * walker and visited are scratch state used only by floodFill.
	 */
	private Point walker;
	private Point size = new Point();
	private int[][] visited;
}
