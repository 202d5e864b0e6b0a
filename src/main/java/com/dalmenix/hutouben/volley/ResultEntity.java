package com.dalmenix.hutouben.volley;

/**
 * 业务结果实体: the answer handed to ICompleteListener.success/failure and passed on to the
 * observers. code is the business code ("0" = success, see BaseNetRepository.SUCCESS), msg the
 * message, data the parsed payload (or the exception on the error path). The presenters stamp
 * eventType/eventTag so an observer can tell which call answered.
 */
public class ResultEntity<T> {
    /**
     * 业务代码
     */
    private String code;
    /**
     * 业务消息
     */
    private String msg;
    /**
     * 业务数据
     */
    private T data;
    /**
     * 事件类型,由presenter设置
     */
    private String eventType;
    /**
     * 事件标记("success"/"error")
     */
    private String eventTag;

    public ResultEntity(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * @return true when the code is not the success code
     */
    public boolean hasError() {
        return !BaseNetRepository.SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }
}
