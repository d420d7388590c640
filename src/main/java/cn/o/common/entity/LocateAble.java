/*
 * Position contract: a map id with x and y, plus isLocated.
 */
package cn.o.common.entity;

public interface LocateAble {
    Integer getMapId();
    Integer getX();
    Integer getY();

    boolean isLocated();
}
