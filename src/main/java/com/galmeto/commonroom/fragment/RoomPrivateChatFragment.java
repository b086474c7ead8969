/*
 * Hosts one room's conversation list inside a dialog fragment. newInstance stores the room id in
 * the arguments, and init reads it back. init then asks the router service registered at the
 * conversation fragment path for a list fragment and adds it to the fmChatRoot container through
 * the child fragment manager. When the dialog is dismissed, the same service is asked to refresh
 * messages.
 */
package com.galmeto.commonroom.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.prouter.PRouter;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.commonroom.R;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class RoomPrivateChatFragment extends BaseDialogFragment implements View.OnClickListener {

    View rootView;
    String roomId;
    private FrameLayout chatRoot;

    public static RoomPrivateChatFragment newInstance(String roomId) {

        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        RoomPrivateChatFragment fragment = new RoomPrivateChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_room_private;
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void init() {
        // init calls getView(), so it must run after the view has been created. getArguments() is
        // only known to be non-null for instances made by newInstance.
        roomId = getArguments().getString("roomId");
        rootView = getView();
        chatRoot = rootView.findViewById(R.id.fmChatRoot);

        Fragment conversationFragment = ((IConversationProvider) PRouter.getService("/message/conversation_fragment"))
                .requestConverListFragment(roomId);

        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();

        // The add is recorded on the child back stack under an empty name, so a back press inside
        // this dialog can undo it.
        beginTransaction.addToBackStack("");
        beginTransaction.add(R.id.fmChatRoot, conversationFragment).show(conversationFragment);

        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws once
        // the host's state has been saved.
        beginTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {

        ((IConversationProvider) PRouter.getService("/message/conversation_fragment")).refreshMessage();
        super.onDismiss(dialog);

    }

    @Override
    public void onClick(View v) {
        // The handler does nothing between the instrumentation enter and exit calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
