package com.galtenor;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric refuses every implicit service intent; Android refuses them only from apps that
 * target 21 or more. The app targets 17 and starts BuscarServico by its action, as a phone allows.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowContextImplAlvo extends ShadowContextImpl {

    @Implementation
    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
