package net.galtenex.yanbaba.opto.bean;

/**
 * 会话列表的实体类（消息页面只建立列表，尚无字段）
 */
public class ChatBean {
}
