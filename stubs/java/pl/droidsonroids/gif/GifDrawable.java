// Stand-in for the GIF library (android-gif-drawable), whose native part cannot load on the JVM:
// shows the resource's first frame as a still bitmap.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources res, int id) throws IOException {
        // An undecodable resource gives a drawable with no bitmap here, where the library throws
        // IOException.
        super(res, BitmapFactory.decodeResource(res, id));
    }
}
