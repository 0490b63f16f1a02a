package com.mivilia.wizteachealite;

import android.app.Activity;
import android.graphics.Bitmap;

import com.mivilia.wizteachealite.db.GameDB;
import com.mivilia.wizteachealite.db.LifeDB;
import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.utils.ScreenShot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the app under Robolectric as Android starts it, lets the
 * first-launch load finish and writes a picture of the home screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity home = Device.startAndLoad();
        File picture = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            ScreenShot.takeScreenShot(home.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + home.getClass().getSimpleName() + ": "
                + new WordsDB(home).numberOfQuestions() + " words in WordsDB, "
                + new GameDB(home).numberOfQuestions() + " in GameDB, "
                + new LifeDB(home).getLife() + " lives; picture of the screen: " + picture.getAbsolutePath());
    }
}
