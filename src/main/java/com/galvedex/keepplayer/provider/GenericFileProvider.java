/*
 * FileProvider subclass that adds no behaviour and inherits content-URI file sharing unchanged.
 */
package com.galvedex.keepplayer.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
