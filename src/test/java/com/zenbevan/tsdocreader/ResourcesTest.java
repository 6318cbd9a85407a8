/*
 * Checks, in Robolectric's started application, that each resource id in R's nested classes maps
 * back to its own type and entry name and loads with the accessor for its type. Nested classes and
 * their public fields are found by reflection. A type missing from the switch fails the test. The
 * manifest label and theme are then matched against app_name and AppTheme.
 */
package com.zenbevan.tsdocreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  @Test
  public void everyIdOfRLoadsItsResourceInTheStartedApp() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Resources resources = context.getResources();
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        // The fields are static, so reading them with a null receiver gives the id.
        int id = field.getInt(null);
        String name = type.getSimpleName() + "/" + field.getName();
        assertEquals(name, type.getSimpleName(), resources.getResourceTypeName(id));
        // R turns dots in entry names into underscores, so an entry "a.b" must equal field a_b.
        assertEquals(name, field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
        switch (type.getSimpleName()) {
          // Color and integer lookups pass whenever the call does not throw.
          case "color" -> resources.getColor(id, null);
          case "integer" -> resources.getInteger(id);
          case "string" -> assertNotNull(name, resources.getString(id));
          case "drawable", "mipmap" -> assertNotNull(name, resources.getDrawable(id, null));
          case "raw" -> {
            try (InputStream stream = resources.openRawResource(id)) {
              stream.readAllBytes();
            }
          }
          case "style" -> {
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(id, true);
            TypedValue background = new TypedValue();
            // A style passes only if applying it lets the theme resolve a window background.
            assertTrue(name, theme.resolveAttribute(android.R.attr.windowBackground, background, true));
          }
          default -> throw new AssertionError("unknown resource type " + name);
        }
      }
    }
    ApplicationInfo app = context.getApplicationInfo();
    assertEquals(resources.getString(R.string.app_name), app.loadLabel(context.getPackageManager()).toString());
    assertEquals(R.style.AppTheme, app.theme);
  }
}
