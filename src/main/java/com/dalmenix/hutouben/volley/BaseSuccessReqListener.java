package com.dalmenix.hutouben.volley;

/**
 * Passes a reply with the success code "0" to the business listener; any other code takes the
 * error path of BaseErrorListener.
 */
public class BaseSuccessReqListener extends XRequestListener<ResultEntity> {
    private ICompleteListener listener;

    public BaseSuccessReqListener(ICompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(ResultEntity entity) {
        if (BaseNetRepository.SUCCESS.equals(entity.getCode())) {
            if (listener != null) {
                listener.success(entity);
            }
        } else {
            new BaseErrorListener(listener).onErrorResponse(new CodeErrorException(entity.getMsg()),
                    entity.getCode(), entity.getMsg());
        }
    }
}
