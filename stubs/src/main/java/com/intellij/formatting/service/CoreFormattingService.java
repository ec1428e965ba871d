// Stand-in for the host (IntelliJ Platform): the platform's own formatter: there is no formatting model for the plug-in's languages here, so it runs the post-format processors
// (extension point com.intellij.postFormatProcessor) over the range, as the core formatter does after formatting.
package com.intellij.formatting.service;

import com.intellij.application.options.CodeStyle;
import com.intellij.formatting.FormattingContext;
import com.intellij.host.Host;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;

import java.util.EnumSet;
import java.util.Set;

public final class CoreFormattingService implements FormattingService {
  @Override public Set<Feature> getFeatures() { return EnumSet.noneOf(Feature.class); }

  @Override public boolean canFormat(PsiFile file) { return true; }

  @Override
  public void format(FormattingContext context) {
    TextRange range = context.getFormattingRange();
    for (PostFormatProcessor processor : Host.<PostFormatProcessor>extensionInstances("com.intellij.postFormatProcessor")) {
      range = processor.processText(context.getContainingFile(), range, CodeStyle.getSettings(context.getContainingFile()));
    }
  }
}
