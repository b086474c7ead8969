package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.galmeto.base.bean.WebTransportModel;
import com.quararen.prouter.PRouter;
import com.quararen.prouter.RouterInteceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.DiscoverHandlers;

/** The events list shows the backend's events, newest first, and a tap opens the event's page. */
@RunWith(RobolectricTestRunner.class)
public class ActiveListTest {

    @Test
    public void anEventOpensItsPage() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        List<Postcard> opened = new ArrayList<>();
        RouterInteceptor seen = postcard -> {
            opened.add(postcard);
            return postcard;
        };
        PRouter.addInterceptor(seen);
        DiscoverHandlers events = DiscoverHandlers.of(app.backend);
        // No caller in the tree; opened by its route as the main screen's events entry would.
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/main/ActiveActivity");
        app.settle(1000);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("福利活动"));
        RecyclerView list = app.top().findViewById(R.id.recycler_view);
        assertEquals(events.events.size(), list.getAdapter().getItemCount());

        // The newest event is the one about to start.
        list.getLayoutManager().findViewByPosition(0).performClick();
        app.settle(500);
        Postcard web = opened.get(opened.size() - 1);
        assertEquals("/web/web", web.getPath());
        WebTransportModel page = (WebTransportModel) web.getExtras().getSerializable("web_url_model");
        assertEquals("新人主播扶持计划", page.title);
        assertEquals(app.backend.baseUrl() + "activity/newanchor", page.url);
        app.backend.stop();
    }
}
