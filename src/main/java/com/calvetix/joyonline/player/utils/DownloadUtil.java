package com.calvetix.joyonline.player.utils;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;

public class DownloadUtil {

  /**
   * The build holds no extension renderers, so the mode only matters once one is added.
   */
  public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
    return new DefaultRenderersFactory(context.getApplicationContext())
            .setExtensionRendererMode(preferExtensionRenderer
                    ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                    : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
  }

  /**
   * Reads http(s) streams and files as well as local and resource URIs.
   */
  public static DataSource.Factory getDataSourceFactory(Context context) {
    return new DefaultDataSource.Factory(context.getApplicationContext());
  }
}
