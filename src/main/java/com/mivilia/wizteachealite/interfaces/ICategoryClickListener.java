/*
 * Callback through which a clicked category item reports its file path.
 */
package com.mivilia.wizteachealite.interfaces;

public interface ICategoryClickListener {
    void itemClicked(String filePath);
}
