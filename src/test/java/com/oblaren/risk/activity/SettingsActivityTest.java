/*
 * Checks that the settings screen stores its choices when back is pressed and shows them again on
 * reopening. Slow speed is checked and zoom unchecked, back is pressed, the stored Settings are
 * read through GameDao, and a second activity must start with both widgets in the saved state.
 */
package com.oblaren.risk.activity;

import android.widget.CheckBox;
import android.widget.RadioButton;

import com.oblaren.risk.R;
import com.oblaren.risk.Settings;
import com.oblaren.risk.db.GameDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void backSavesTheChoicesAndTheyShowAgain() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.settings_speed_slow)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.settings_checkbox_zoom)).setChecked(false);
        activity.onBackPressed();

        // Pressing back must also finish the screen, not only store the choices.
        assertTrue(activity.isFinishing());
        // The values are read back through a separate GameDao built on the activity's context.
        Settings settings = new GameDao(activity).loadSettings();
        assertEquals(Settings.ComputerSpeed.SLOW, settings.getComputerSpeed());
        assertFalse(settings.isEnableZoom());
        // A second activity is built so the widgets' initial state is checked from the stored
        // values rather than from the first screen.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.settings_speed_slow)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.settings_checkbox_zoom)).isChecked());
    }
}
