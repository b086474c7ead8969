// Customer-service SDK stand-in: the app's entry to its customer-service chat. The chat is a plain
// screen (CustomerServiceActivity) naming the service and the visitor it was opened for; no agent
// is connected.
package com.galmeto.customerservicemodule;

import android.content.Context;
import android.content.Intent;

public final class CustomerserviceManager {
    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();

    private CustomerserviceManager() {
    }

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    /** Opens the chat with the service named title for the visitor uid / nickname. */
    public void startChat(Context context, String uid, String nickname, String avatar, String groupId,
                          String title, String device, String extra) {
        Intent intent = new Intent(context, CustomerServiceActivity.class)
                .putExtra("uid", uid)
                .putExtra("nickname", nickname)
                .putExtra("avatar", avatar)
                .putExtra("groupId", groupId)
                .putExtra("title", title)
                .putExtra("device", device)
                .putExtra("extra", extra)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The same chat, opened from the account pages. */
    public void openCustomerService(Context context, String uid, String nickname, String avatar, String groupId,
                                    String title, String device, String extra) {
        startChat(context, uid, nickname, avatar, groupId, title, device, extra);
    }
}
