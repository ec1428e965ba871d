// Stand-in for the host (IntelliJ Platform): the parser definitions registered as lang.parserDefinition in plugin.xml.
package com.intellij.lang;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();
  private final Map<String, ParserDefinition> myCache = new ConcurrentHashMap<>();

  public ParserDefinition forLanguage(Language language) {
    if (language == null) return null;
    // Only this language's id is searched; the platform also tries base languages.
    return myCache.computeIfAbsent(language.getID(), id -> {
      for (Object d : ExtensionPointName.create("com.intellij.lang.parserDefinition").getExtensionsFor(id)) {
        if (d instanceof ParserDefinition) return (ParserDefinition)d;
      }
      return null;
    });
  }
}
