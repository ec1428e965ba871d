// Stand-in for the host (IntelliJ Platform): a file of a language, parsed by the parser definition registered for it.
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.util.IncorrectOperationException;

public abstract class PsiFileBase extends PsiFileImpl {
  private final ParserDefinition myDefinition;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    this(viewProvider, definition(language));
  }

  private PsiFileBase(FileViewProvider viewProvider, ParserDefinition definition) {
    super(definition.getFileNodeType(), viewProvider);
    myDefinition = definition;
    // The text is parsed at once in the constructor, whereas the platform builds a file's tree
    // lazily, on first access.
    parse(viewProvider.getContents());
  }

  private static ParserDefinition definition(Language language) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) throw new IncorrectOperationException("no parser definition for " + language);
    return definition;
  }

  @Override protected void parse(CharSequence text) {
    PsiBuilderImpl builder = new PsiBuilderImpl(myDefinition, myDefinition.createLexer(getProject()), text, this);
    myDefinition.createParser(getProject()).parse(myDefinition.getFileNodeType(), builder);
  }
}
