/*
 * Exposes FileProvider under its own class name and adds no behaviour.
 */
package com.melvitro.myfamily.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
