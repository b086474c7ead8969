/*
 * Robolectric tests of the base helpers, run over a plain Application. They check that SpUtil
 * keeps values apart by store name, that ToastUtil shows its text, and that a view model built
 * through ActivityVmFac gets its Bundle and can finish its activity.
 */
package com.quararen.ut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.meldenix.vm.ActivityVmFac;
import com.meldenix.vm.BaseViewModel;
import com.quararen.toast.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The lowest layer on the real Android classes: preferences, toasts, view models bound to an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseLayerTest {

    /**
     * Gives ViewModelProvider a concrete BaseViewModel class with the (Application, Bundle)
     * constructor that the factory is given data for.
     */
    public static class NoteViewModel extends BaseViewModel {
        public NoteViewModel(Application application, Bundle data) {
            super(application, data);
        }
    }

    @Test
    public void preferencesKeepWhatWasWrittenUnderTheirName() {
        // AppCache is initialised with the test Application before the first SpUtil call.
        AppCache.init(RuntimeEnvironment.getApplication());
        SpUtil.getInstance("protocolConfig").put("isReadProtocol", true);
        SpUtil.getInstance("user").put("token", "abc");

        assertTrue(SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false));
        assertEquals("abc", SpUtil.getInstance("user").getString("token", ""));
        // "token" was written only to the "user" store, so reading it from "protocolConfig"
        // returns the default "". This shows the stores keep separate keys.
        assertEquals("", SpUtil.getInstance("protocolConfig").getString("token", ""));
    }

    @Test
    public void toastShowsTheMessage() {
        ToastUtil.showToast(RuntimeEnvironment.getApplication(), "saved");
        // ShadowToast records each toast shown, so the text can be read without a screen.
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewModelFromActivityFactoryFinishesItsActivity() {
        // setup() takes the activity through create, start and resume before it is used as the
        // ViewModelProvider owner.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle data = new Bundle();
        data.putString("k", "v");
        // The factory receives the Bundle holding "k" = "v" and the activity, and the assertions
        // below read both back through the model.
        NoteViewModel model = new ViewModelProvider(activity,
                new ActivityVmFac(activity.getApplication(), data, activity)).get(NoteViewModel.class);

        assertEquals("v", model.getBundle().getString("k"));
        // The finish callback takes no arguments; after it runs, isFinishing() must be true.
        model.getFinishCallback().invoke();
        assertTrue(activity.isFinishing());
    }
}
