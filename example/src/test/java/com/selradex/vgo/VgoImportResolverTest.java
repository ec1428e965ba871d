package com.selradex.vgo;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.selradex.example.ModulesCommand;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.imports.GoImportReference;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.imports.VgoImportResolver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class VgoImportResolverTest {
  @TempDir Path dir;

  @Test
  void resolvesThroughTheModulesThenGivesWayWhenOff() throws Exception {
    Path w = VgoFixture.create(dir);
    Project project = ModulesCommand.open(w);
    VgoProjectSettings.getInstance(project).setIntegrationEnabled(true);
    PsiFile main = PsiManager.getInstance(project).findFile(VgoFixture.file(w.resolve("app/main.go")));
    GoImportResolver resolver = GoImportResolver.EP_NAME.getExtensionList().get(0);
    assertInstanceOf(VgoImportResolver.class, resolver, "asked first");
    assertEquals(w.resolve("lib").toString(), dir(resolver.resolve("example.com/lib", project, project.getModule(), GoPsiImplUtil.createContextOnElement(main))));
    assertEquals(w.resolve("app/sub").toString(), dir(resolver.resolve("example.com/app/sub", project, project.getModule(), GoPsiImplUtil.createContextOnElement(main))));
    assertTrue(dir(resolver.resolve("fmt", project, project.getModule(), GoPsiImplUtil.createContextOnElement(main))).endsWith("/src/fmt"));
    assertEquals(List.of(), resolver.resolve("example.com/none", project, project.getModule(), GoPsiImplUtil.createContextOnElement(main)));
    FileReference[] references = new GoImportReferenceSet("example.com/none", main, 0).getAllReferences();
    assertEquals(List.of("Sync dependencies"),
                 resolver.getUnresolvedQuickFixes((GoImportReference)references[1]).stream().map(LocalQuickFix::getName).toList());

    VgoProjectSettings.getInstance(project).setIntegrationEnabled(false);
    assertNull(resolver.resolve("example.com/lib", project, project.getModule(), GoPsiImplUtil.createContextOnElement(main)));
    assertNull(resolver.resolve((GoImportReference)references[0]));
    assertFalse(GoImportResolver.EP_NAME.getExtensionList().get(1).resolve("fmt", project, project.getModule(), null).isEmpty(),
                "the GOPATH resolver is asked next");
  }

  private static String dir(Collection<GoPackage> packages) {
    assertEquals(1, packages.size());
    return packages.iterator().next().getFiles().get(0).getVirtualFile().getParent().getPath();
  }
}
