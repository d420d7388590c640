/*
 * Classifies an integer point against a polygon by accumulating a winding count over its edges,
 * returning 0 as soon as the point is found on an edge.
 */
package cn.o.common.util;

import cn.o.common.beans.Point;

/**
 * 地图功能中使用到的几何方法集合.
 *
 */
public class GeomUtil {
	
	/**
	 * 通过WN算法判断某一点与某个多边形的位置关系.
	 * 
	 * @param pts 多边形的各个点集合,原则上不能缺少任何一个点,不能交叉
	 * @param pt 需要判断的点
	 * @return 0表示位于多边形边上;否则绕数为0时返回1,绕数不为0时返回-1
	 */
	public static int checkInPloy(Point<Integer>[] pts, Point<Integer> pt) {
		int n = pts.length;
		int wn = 0;//绕数
		// i trails j by one vertex and starts at the last, so the closing edge from the last
		// vertex to the first is checked first; an empty array leaves wn at 0 and yields 1.
		for(int i = n - 1, j = 0; j < n; j++) {
			// k is the cross product of the edge vector and the vector from the edge start to the
			// point; its sign tells which side the point lies on, and 0 means collinear.
			int k = (pt.getX() - pts[i].getX()) * (pts[j].getY() - pts[i].getY()) - (pts[j].getX() - pts[i].getX()) * (pt.getY() - pts[i].getY());//判断是逆时针还是顺时针
			if ((pt.getY() >= pts[i].getY() && pt.getY() <= pts[j].getY()) || (pt.getY() <= pts[i].getY() && pt.getY() >= pts[j].getY())) {//判断边是否与待判断点的Y坐标区间相交
                // 点与边的上端点同高时该边不计入绕数，经过这个顶点的两条边因此只计一次
                boolean top = pt.getY() == Math.max(pts[i].getY(), pts[j].getY());
                if (k < 0) { //k < 0为顺时针方向
                    if (!top) wn++;
                } else if (k > 0) { //k > 0为逆时针方向
                    if (!top) wn--;
                } else if ((pt.getY() <= pts[i].getY() && pt.getY() >= pts[j].getY() && pt.getX() <= pts[i].getX() && pt.getX() >= pts[j].getX())
                        || (pt.getY() <= pts[i].getY() && pt.getY() >= pts[j].getY() && pt.getX() >= pts[i].getX() && pt.getX() <= pts[j].getX())
                        || (pt.getY() >= pts[i].getY() && pt.getY() <= pts[j].getY() && pt.getX() <= pts[i].getX() && pt.getX() >= pts[j].getX())
                        || (pt.getY() >= pts[i].getY() && pt.getY() <= pts[j].getY() && pt.getX() >= pts[i].getX() && pt.getX() <= pts[j].getX())) {//点在边上.
                    return 0;
                }
			}
			i = j;
		}
		// For the square (0,0),(10,0),(10,10),(0,10), point (5,5) gets k=-50 from both vertical
		// edges, so wn=2 and the result is -1; point (15,5) gets -150 and 50, so wn=0 and the
		// result is 1.
		if (wn == 0) { //走出循环，wn==0时返回1，否则返回-1.
			return 1;
		} else {
			return -1;
		}
	}
}
