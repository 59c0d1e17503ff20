/*
 * Builds Glide from the application context and checks that the configured module asked for
 * ARGB_8888 decoding. The decode format is read through a reflective call to getDecodeFormat.
 */
package com.mivorio.dev649829.app721395;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void glideBuildsWithTheManifestModulesDecodeFormat() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // The reflective call depends on Glide keeping a getDecodeFormat method under that exact
        // name.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.callInstanceMethod(glide, "getDecodeFormat"));
    }
}
