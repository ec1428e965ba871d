/*
 * Resolves each import path of a Go file through the registered import resolvers. It prints the
 * packages found or, for an unresolved path, the quick fixes and package-install actions that the
 * deciding resolver offers. run walks up from the file to the nearest directory with go.mod, opens
 * it through ModulesCommand and feeds every path from the import index to resolve.
 */
package com.selradex.example;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.selradex.index.GoImportIndex;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.imports.GoImportReference;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.selradex.psi.impl.imports.GoImportResolver;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/** imports <file.go>: each import of the file and the packages it resolves to, or the fixes and install actions offered. */
public final class ImportsCommand {
  public static void run(String[] args) {
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Path.of(args[1]).toAbsolutePath().normalize());
    VirtualFile root = file.getParent();
    while (root.getParent() != null && root.findChild("go.mod") == null) root = root.getParent();
    // The walk above stops at the first ancestor holding go.mod, or at the file-system root; when
    // no ancestor has one, the file's own directory is opened.
    Project project = ModulesCommand.open(Path.of((root.findChild("go.mod") != null ? root : file.getParent()).getPath()));
    Module module = project.getModule();
    GoFile goFile = (GoFile)PsiManager.getInstance(project).findFile(file);
    GoImportIndex.processImportPathsInFile(project, file, path -> {
      System.out.println(path + " -> " + resolve(goFile, module, path));
      // Returning true lets the index go on to the next import path.
      return true;
    });
  }

  static String resolve(GoFile file, Module module, String path) {
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      Collection<GoPackage> packages = resolver.resolve(path, file.getProject(), module, GoPsiImplUtil.createContextOnElement(file));
      // Resolvers are asked in extension order. One that returns null abstains, and the first
      // non-null answer decides, whether it is empty or not.
      if (packages == null) continue;
      if (!packages.isEmpty()) {
        // Each package is shown with the directory of its first file, for example "package fmt in
        // /x/src/fmt", and several packages are joined with ", ".
        return packages.stream().map(p -> "package " + p.getName() + " in " + p.getFiles().get(0).getVirtualFile().getParent().getPath())
          .collect(Collectors.joining(", "));
      }
      // Builds the reference set for the whole path text and takes its last reference, the one for
      // the final segment, to ask the resolver for fixes.
      FileReference[] references = new GoImportReferenceSet(path, file, 0).getAllReferences();
      List<LocalQuickFix> fixes = resolver.getUnresolvedQuickFixes((GoImportReference)references[references.length - 1]);
      String names = fixes == null ? "" : fixes.stream().map(LocalQuickFix::getName).collect(Collectors.joining(", "));
      // The notification is created only so that getInstallPackageActions has one to bind its
      // actions to; it is not shown here.
      Notification notification = new Notification("Go", path, "", NotificationType.INFORMATION);
      List<NotificationAction> actions = resolver.getInstallPackageActions(path, file.getProject(), notification);
      // A null action list prints as "install: null" and an empty one as "install: []"; the fix
      // names are left out when there are none.
      return "unresolved" + (names.isEmpty() ? "" : ", fixes: " + names) + ", install: " + (actions == null ? null : actions.stream().map(AnAction::getTemplateText).toList());
    }
    // Reached when no resolver is registered or every resolver returns null.
    return "unresolved";
  }
}
