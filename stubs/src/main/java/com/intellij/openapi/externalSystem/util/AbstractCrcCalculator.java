// Stand-in for the host (IntelliJ Platform): a settings file's checksum over its lexer tokens, leaving out the
// tokens a build system calls ignorable (so a change of those alone does not mark the project changed).
package com.intellij.openapi.externalSystem.util;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public abstract class AbstractCrcCalculator {
  public abstract boolean isApplicable(@NotNull ProjectSystemId systemId, @NotNull VirtualFile file);

  public abstract boolean isIgnoredToken(@NotNull IElementType tokenType, @NotNull CharSequence tokenText,
                                         @NotNull ParserDefinition parserDefinition);

  /** Null when the file's type has no parser definition. */
  public @Nullable Long calculateCrc(@NotNull Project project, @NotNull VirtualFile file, @NotNull CharSequence text) {
    if (!(file.getFileType() instanceof LanguageFileType)) return null;
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(((LanguageFileType)file.getFileType()).getLanguage());
    if (definition == null) return null;
    CRC32 crc = new CRC32();
    Lexer lexer = definition.createLexer(project);
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      CharSequence token = text.subSequence(lexer.getTokenStart(), lexer.getTokenEnd());
      if (!isIgnoredToken(lexer.getTokenType(), token, definition)) {
        crc.update((lexer.getTokenType() + ":" + token + "\n").getBytes(StandardCharsets.UTF_8));
      }
    }
    return crc.getValue();
  }
}
