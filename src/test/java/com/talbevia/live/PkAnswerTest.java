/*
 * Plays the rival anchor from outside the app. post sends that anchor's server requests over HTTP
 * with their token, heard counts what the rival's IM loopback received from the logged-in anchor,
 * and the test drives the logged-in anchor's side through the UI. The flow must run in order: the
 * rival is live and has a session before the request, and the invitation is accepted before the
 * rival's sureToMix. The pk id is read from PkHandlers once the invitation shows, and it ties the
 * IM message to the server's record.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.fenrinor.absroom.live.LivingRoomManager;
import com.galmeto.commonroom.session.LiveRoomSession;
import com.galmeto.liverroom.activity.LiverRoomActivity;
import com.galmeto.liverroom.vm.LiverPkVm;
import com.meldenix.vm.ActivityVmFac;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.LiveHandlers;
import backend.PkHandlers;
import backend.Users;

/**
 * The PK from the other side: another live anchor's request (sent to the server from their app) reaches the anchor as
 * the PK invitation dialog; accepting answers the server, which tells the asker (90004); once the asker mixes the
 * streams the PK starts in the anchor's room (group 90006) and the room keeps playing through it.
 */
@RunWith(RobolectricTestRunner.class)
public class PkAnswerTest {

    /** A request of another user's app to the server: their session token and form fields. */
    static void post(AppDriver app, Users.User as, String path, String... fields) throws Exception {
        // fields are name/value pairs, and only the values are URL-encoded. For example, as.uid 3
        // with ("ouid","7","is_pkAgain","0") gives uid=3&ouid=7&is_pkAgain=0. An odd count throws
        // on the last name.
        StringBuilder body = new StringBuilder("uid=" + as.uid);
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(app.backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token from users.newSession authenticates the request as that user, so a user needs
        // newSession before post.
        c.setRequestProperty("AUTHORIZECODE", as.token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test at once; the body is never read, only closed.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /**
     * Wraps c2c so it can be used inside until's lambda, turning c2c's checked exception into an
     * AssertionError that carries the cause.
     */
    static int heard(Users.User owner, Users.User peer) {
        try {
            return PkRequestTest.c2c(owner, peer).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anchorAcceptsAnotherAnchorsPk() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User rival = app.backend.users.create();
        rival.nickname = "邀请PK的主播";
        app.backend.users.newSession(rival);
        LiveHandlers.of(app.backend).start(rival.uid, "来PK", "");
        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        // Getting LiverPkVm through the room's own factory creates the room's PK view model in the
        // activity's store before the invitation arrives.
        new ViewModelProvider(room, new ActivityVmFac(room.getApplication(), room.getIntent().getExtras(), room))
                .get(LiverPkVm.class);

        post(app, rival, "pk/sendPKrequest", "ouid", String.valueOf(me.uid), "is_pkAgain", "0", "end_pk_id", "0");
        until(app, () -> app.texts().contains("邀请PK的主播") && app.texts().contains("接受"));
        // Read after the dialog shows, when the server holds the PK under the invited anchor's
        // uid.
        PkHandlers.Pk pk = PkHandlers.of(app.backend).current(me.uid);
        press(app, "接受");
        // Polls until the rival's C2C conversation with the anchor holds any message, which means
        // the accept reached the server and was passed on.
        until(app, () -> heard(rival, me) > 0);

        List<JSONObject> heard = PkRequestTest.c2c(rival, me);
        assertEquals(90004, heard.get(0).getInt("userAction"));
        // param is itself a JSON string, so it is parsed again, and its pk_id must equal the
        // server's PK id.
        assertEquals(String.valueOf(pk.id), new JSONObject(heard.get(0).getString("param")).getString("pk_id"));
        assertTrue(!app.texts().contains("邀请PK的主播"));

        post(app, rival, "pk/sureToMix", "pk_id", String.valueOf(pk.id), "status", "1", "is_pkAgain", "0", "old_pk_id", "0");
        // The room session's isAutoPlay flag is the signal that the room keeps playing through the
        // PK.
        until(app, () -> ((LiveRoomSession) LivingRoomManager.INSTANCE.getSession()).isAutoPlay());
        assertTrue(((LiveRoomSession) LivingRoomManager.INSTANCE.getSession()).isAutoPlay());
        app.backend.stop();
    }
}
