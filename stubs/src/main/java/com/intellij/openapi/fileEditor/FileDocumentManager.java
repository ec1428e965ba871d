// Stand-in for the host (IntelliJ Platform): one document per file (its text read from disk, line ends made \n); saving writes it back
// through the VFS; a document with no unsaved change follows its file when the file's content changes.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class FileDocumentManager {
  private static final Logger LOG = Logger.getInstance(FileDocumentManager.class);
  private static FileDocumentManager ourInstance;
  private final Map<VirtualFile, Document> myDocuments = new HashMap<>();
  private final Map<Document, VirtualFile> myFiles = new IdentityHashMap<>();
  private final Map<Document, Long> mySavedStamps = new IdentityHashMap<>();

  private FileDocumentManager() {
    ApplicationManager.getApplication().getMessageBus().connect().subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      @Override public void after(List<? extends VFileEvent> events) {
        for (VFileEvent e : events) {
          Document document = e instanceof VFileContentChangeEvent ? getCachedDocument(e.getFile()) : null;
          if (document != null && !isDocumentUnsaved(document)) reloadFromDisk(document);
        }
      }
    });
  }

  public static synchronized FileDocumentManager getInstance() {
    if (ourInstance == null) ourInstance = new FileDocumentManager();
    return ourInstance;
  }

  public synchronized Document getDocument(VirtualFile file) {
    Document document = myDocuments.get(file);
    if (document != null || file.isDirectory() || !file.isValid()) return document;
    String text = load(file);
    if (text == null) return null;
    document = new DocumentImpl(text);
    myDocuments.put(file, document);
    myFiles.put(document, file);
    mySavedStamps.put(document, document.getModificationStamp());
    return document;
  }

  public synchronized Document getCachedDocument(VirtualFile file) { return myDocuments.get(file); }

  public synchronized VirtualFile getFile(Document document) { return myFiles.get(document); }

  public synchronized boolean isDocumentUnsaved(Document document) {
    Long saved = mySavedStamps.get(document);
    return saved != null && saved != document.getModificationStamp();
  }

  public boolean isFileModified(VirtualFile file) {
    Document document = getCachedDocument(file);
    return document != null && isDocumentUnsaved(document);
  }

  public synchronized Document [] getUnsavedDocuments() {
    return myFiles.keySet().stream().filter(this::isDocumentUnsaved).toArray(Document[]::new);
  }

  public void saveDocument(Document document) {
    VirtualFile file = getFile(document);
    if (file == null || !isDocumentUnsaved(document)) return;
    synchronized (this) { mySavedStamps.put(document, document.getModificationStamp()); }
    try { file.setBinaryContent(document.getText().getBytes(StandardCharsets.UTF_8)); }
    catch (IOException e) { LOG.warn("Cannot save " + file.getPath(), e); }
  }

  public void saveAllDocuments() { for (Document d : getUnsavedDocuments()) saveDocument(d); }

  public void reloadFromDisk(Document document) {
    VirtualFile file = getFile(document);
    String text = file == null ? null : load(file);
    if (text == null) return;
    if (!text.equals(document.getText())) document.setText(text);
    synchronized (this) { mySavedStamps.put(document, document.getModificationStamp()); }
  }

  private static String load(VirtualFile file) {
    try { return new String(file.contentsToByteArray(), file.getCharset()).replace("\r\n", "\n").replace('\r', '\n'); }
    catch (IOException e) { LOG.warn("Cannot read " + file.getPath(), e); return null; }
  }
}
