package ms.stealthy.chatroulette.activities;

/**
 * Every override only calls the superclass, so this listener adds no behaviour of its own.
 */
class VKFriendsRequestListener extends com.vk.sdk.api.k {
    final VKFriendsActivity activity;
    VKFriendsRequestListener(VKFriendsActivity vkFriendsActivity) {
        this.activity = vkFriendsActivity;
    }
    @Override
    public void a(com.vk.sdk.api.c error) {
        super.a(error);
    }

    @Override
    public void a(com.vk.sdk.api.f request, int msgId, int progress) {
        super.a(request, msgId, progress);
    }

    @Override
    public void a(com.vk.sdk.api.l response) {
        super.a(response);
    }
}
