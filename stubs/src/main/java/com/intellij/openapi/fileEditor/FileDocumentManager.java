// Stand-in for the host (IntelliJ Platform): one document per file, its text read from disk (line ends made \n); saving writes it back
// through the VFS. A document with no unsaved change follows its file when the file's content changes.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.*;

/**
 * Any valid non-directory file gets a document, held for good, where the platform gives null for
 * binary files and lets unused documents be collected; only \r\n becomes \n here, though the
 * platform also converts a lone \r.
 */
public class FileDocumentManager {
  private static FileDocumentManager ourInstance;
  private final Map<VirtualFile, Document> myDocuments = new HashMap<>();
  private final Map<Document, VirtualFile> myFiles = new IdentityHashMap<>();
  private final Map<Document, Long> mySavedStamps = new IdentityHashMap<>();

  public static synchronized FileDocumentManager getInstance() {
    if (ourInstance == null) {
      FileDocumentManager manager = ourInstance = new FileDocumentManager();
      ApplicationManager.getApplication().getMessageBus().connect().subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
        @Override public void after(List<? extends VFileEvent> events) {
          for (VFileEvent e : events) {
            Document document = e instanceof VFileContentChangeEvent ? manager.getCachedDocument(e.getFile()) : null;
            if (document != null && !manager.isUnsaved(document)) manager.load(document, e.getFile());
          }
        }
      });
    }
    return ourInstance;
  }

  public synchronized Document getDocument(VirtualFile file) {
    Document document = myDocuments.get(file);
    if (document == null && file.isValid() && !file.isDirectory()) {
      myDocuments.put(file, document = new DocumentImpl(""));
      myFiles.put(document, file);
      load(document, file);
    }
    return document;
  }

  public synchronized Document getCachedDocument(VirtualFile file) { return myDocuments.get(file); }
  public synchronized VirtualFile getFile(Document document) { return myFiles.get(document); }
  private synchronized boolean isUnsaved(Document document) { return mySavedStamps.get(document) != document.getModificationStamp(); }
  public synchronized Document[] getUnsavedDocuments() { return myFiles.keySet().stream().filter(this::isUnsaved).toArray(Document[]::new); }
  public void saveAllDocuments() { for (Document d : getUnsavedDocuments()) saveDocument(d); }

  public void saveDocument(Document document) {
    VirtualFile file = getFile(document);
    if (file == null || !file.isValid() || !isUnsaved(document)) return;
    synchronized (this) { mySavedStamps.put(document, document.getModificationStamp()); }
    try { file.setBinaryContent(document.getText().getBytes(file.getCharset())); } catch (IOException e) { System.err.println("WARN - host - cannot save " + file + ": " + e); }
  }

  private void load(Document document, VirtualFile file) {
    try {
      String text = new String(file.contentsToByteArray(), file.getCharset()).replace("\r\n", "\n");
      if (!text.equals(document.getText())) document.setText(text);
      synchronized (this) { mySavedStamps.put(document, document.getModificationStamp()); }
    }
    catch (IOException e) { throw new UncheckedIOException(e); }
  }
}
