/*
 * Finds every view binding class by listing the source files under the main databinding directory,
 * calls each class's static inflate(LayoutInflater) through reflection with an inflater from an
 * activity in Theme_Khojly, and fails on the first class that cannot be loaded or inflated, or
 * that returns a null root.
 */
package com.lorrotec.khojly.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.lorrotec.khojly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Every layout inflates in the app's theme and holds each view its binding class binds. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.Theme_Khojly);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The path is resolved against the test's working directory, so the test has to run from
        // the module root; listFiles returns null when the directory is not there, and the loop
        // then throws.
        File[] sources = new File("src/main/java/com/lorrotec/khojly/databinding").listFiles();
        for (File source : sources) {
            String name = "com.lorrotec.khojly.databinding." + source.getName().replace(".java", "");
            // The receiver is null because inflate is static; a file X.java is taken to hold class
            // X of this package.
            ViewBinding binding = (ViewBinding) Class.forName(name)
                    .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(name, binding.getRoot());
        }
    }
}
