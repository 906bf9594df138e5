/*
 * Test helper and screenshot test. host makes bindService for RadioService return a binder from a
 * real service instance and registers fake media for every frequency in the bundled JSON, so
 * playback works without a network. start uses host to render the home screen into
 * target/home.png.
 */
package com.ixvalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.Gson;
import com.ixvalor.activities.MainActivity;
import com.ixvalor.adapters.FrequencyModel;
import com.ixvalor.fragments.HomeFragment;
import com.ixvalor.services.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static void host() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                Robolectric.setupService(RadioService.class).onBind(null));
        for (FrequencyModel frequency : new Gson().fromJson(HomeFragment.getAssetJsonData(app), FrequencyModel[].class)) {
            // Each stream gets a 3600000 ms (one hour) duration and a 100 ms preparation delay, so
            // playback keeps running through any test.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(frequency.radioUrl), new ShadowMediaPlayer.MediaInfo(3600000, 100));
        }
    }

    @Test
    public void start() throws IOException {
        host();
        View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and ARGB_8888 keeps full colour.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
