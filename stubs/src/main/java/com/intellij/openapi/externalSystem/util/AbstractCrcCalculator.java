// Stand-in for the host (IntelliJ Platform): a settings file's checksum over its lexer tokens, leaving out the tokens
// the build system calls ignorable (a change of those alone does not mark the project changed).
package com.intellij.openapi.externalSystem.util;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;

import java.util.zip.CRC32;

public abstract class AbstractCrcCalculator {
  public abstract boolean isApplicable(ProjectSystemId systemId, VirtualFile file);

  public abstract boolean isIgnoredToken(IElementType tokenType, CharSequence tokenText, ParserDefinition parserDefinition);

  public long calculateCrc(Project project, VirtualFile file, CharSequence text) {
    ParserDefinition definition = file.getFileType() instanceof LanguageFileType type
                                  ? LanguageParserDefinitions.INSTANCE.forLanguage(type.getLanguage()) : null;
    CRC32 crc = new CRC32();
    Lexer lexer = definition.createLexer(project);
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      CharSequence token = text.subSequence(lexer.getTokenStart(), lexer.getTokenEnd());
      if (!isIgnoredToken(lexer.getTokenType(), token, definition)) crc.update((lexer.getTokenType() + ":" + token + "\n").getBytes());
    }
    return crc.getValue();
  }
}
