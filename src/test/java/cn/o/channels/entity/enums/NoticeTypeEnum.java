package cn.o.channels.entity.enums;

/** One of the enum types that JsonUtil writes as a base type. */
public enum NoticeTypeEnum {
	NEWS
}
