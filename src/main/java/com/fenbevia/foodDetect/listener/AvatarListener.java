package com.fenbevia.foodDetect.listener;

import com.fenbevia.foodDetect.bean.Avatar;

/**
 * 功能: 头像监听
 */
public interface AvatarListener<T extends Avatar> {

    /**
     * 头像更新时
     *
     * @param object 携带的头像属性
     */
    void onAvatarUpdated(T object);
}
