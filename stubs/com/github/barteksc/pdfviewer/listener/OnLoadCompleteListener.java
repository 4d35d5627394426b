/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.listener): the document is open; nbPages is its page count. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
