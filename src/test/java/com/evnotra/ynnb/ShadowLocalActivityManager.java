/*
 * Hosts embedded tab activities under Robolectric in place of LocalActivityManager.
 * startActivity() builds each tab's activity once per id, drives it through create, start,
 * post-create and resume, and hands back its window. Later calls with the same id reuse that
 * activity. The dispatch methods pass the host's lifecycle on to every activity started so far, in
 * start order. Destroying clears them, so a later startActivity() builds anew.
 */
package com.evnotra.ynnb;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's missing piece for MainActivity's tabs (a TabActivity): Robolectric's ActivityThread cannot start
 * embedded activities, so the tab activities are built and driven through the parent's lifecycle here, and
 * their windows handed to the TabHost as Android's LocalActivityManager does. The nested shadows put back the
 * real TabHost (and TabSpec), TabActivity and ActivityGroup in place of Robolectric's simplified ones, which start no tab content.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    /**
     * The LocalActivityManager being shadowed, read for its host activity.
     */
    @RealObject
    private LocalActivityManager real;
    /**
     * Tab id to controller; insertion order keeps the dispatch loops in the order the tabs were
     * first started.
     */
    private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
    /**
     * Id of the tab last passed to startActivity(), or null before any.
     */
    private String currentId;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> controller = started.get(id);
        if (controller == null) {
            try {
                // The activity class is taken from the intent's component, so an intent without an
                // explicit component cannot be started here.
                controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            controller.create();
            // The parent is set after create(), so getParent() is null during onCreate and set
            // from onStart on.
            ReflectionHelpers.setField(controller.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
            controller.start().postCreate(null).resume();
            started.put(id, controller);
        }
        currentId = id;
        // The TabHost shows this window's content, as with the real manager.
        return controller.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        // Null before any tab has been started.
        return currentId == null ? null : started.get(currentId).get();
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = started.get(id);
        return controller == null ? null : controller.get();
    }

    @Implementation
    protected void dispatchResume() {
        for (ActivityController<? extends Activity> controller : started.values()) {
            // A tab activity that has finished is not resumed again.
            if (controller.get().isFinishing()) continue;
            controller.resume();
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        for (ActivityController<? extends Activity> controller : started.values()) {
            controller.pause();
        }
    }

    @Implementation
    protected void dispatchStop() {
        for (ActivityController<? extends Activity> controller : started.values()) {
            controller.stop();
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> controller : started.values()) {
            controller.destroy();
        }
        // Forgetting the controllers means a later startActivity() with the same id builds a new
        // activity.
        started.clear();
    }

    /**
     * Extending ShadowViewGroup keeps Robolectric's view-group behaviour on the tab host.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }
}
