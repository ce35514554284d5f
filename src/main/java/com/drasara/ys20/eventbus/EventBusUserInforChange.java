/*
 * An event that carries two independent flags, one for a head picture change and one for a profile
 * change; a flag the sender never sets stays false.
 */
package com.drasara.ys20.eventbus;

/**
 * 用户信息变更事件：头像更新或资料更新
 * 两个 setter 都返回自身，便于 new EventBusUserInforChange().setHeadChange(true) 后直接发送。
 */
public class EventBusUserInforChange {

    private boolean headChange;
    private boolean userinforChange;

    public boolean isHeadChange() {
        return headChange;
    }

    public EventBusUserInforChange setHeadChange(boolean headChange) {
        this.headChange = headChange;
        return this;
    }

    public boolean isUserinforChange() {
        return userinforChange;
    }

    public EventBusUserInforChange setUserinforChange(boolean userinforChange) {
        this.userinforChange = userinforChange;
        return this;
    }
}
