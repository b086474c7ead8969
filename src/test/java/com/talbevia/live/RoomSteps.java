package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galmeto.base.BaseGoInRoomActivity;
import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;

import org.robolectric.Robolectric;

/** Steps into live rooms, as the app's room openers take them. */
final class RoomSteps {
    private RoomSteps() {
    }

    /** A screen that opens rooms from a uid, as the app's BaseGoInRoomActivity screens do. */
    public static class EntryScreen extends BaseGoInRoomActivity<Object> {
        @Override
        protected int requestLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void setViewData(Bundle savedInstanceState) {
        }
    }

    static EntryScreen entry(AppDriver app) {
        EntryScreen entry = Robolectric.buildActivity(EntryScreen.class).setup().get();
        app.started.add(entry);
        return entry;
    }

    /** Enters the live of an open room and waits for its header. */
    static ViewerLiveRoomActivity enter(AppDriver app, int anchorUid, String anchorName) throws Exception {
        entry(app).goInRoom(anchorUid);
        until(app, () -> app.top() instanceof ViewerLiveRoomActivity && app.texts().contains(anchorName));
        return (ViewerLiveRoomActivity) app.top();
    }

    /** The shown text field of the given id, or null. */
    static EditText field(AppDriver app, int id) {
        for (View root : app.roots()) {
            View v = root.findViewById(id);
            if (v instanceof EditText && v.isShown()) return (EditText) v;
        }
        return null;
    }
}
