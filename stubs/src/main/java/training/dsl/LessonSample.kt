// Stand-in for the host (Features Trainer): lesson samples (text with <caret>/<select> markers parsed out), markup helpers.
package training.dsl


/** A sample's text with the markers removed; [startOffset] is the caret, [selection] the selected range, if any. */
class LessonSample(val text: String, val startOffset: Int, val selection: Pair<Int, Int>? = null)

private val MARKER = Regex("<caret(?: id=\\d+)?/?>|<select(?: id=\\d+)?>|</select>")

/** Appends a line end if missing, strips `<caret>`, `<caret id=N/>`, `<select>…</select>` and records where they were. */
fun parseLessonSample(text: String): LessonSample {
  val raw = if (text.endsWith("\n")) text else text + "\n"
  val sb = StringBuilder()
  var caret = -1
  var selStart = -1
  var selection: Pair<Int, Int>? = null
  var last = 0
  for (m in MARKER.findAll(raw)) {
    sb.append(raw, last, m.range.first)
    last = m.range.last + 1
    when {
      m.value.startsWith("<caret") -> if (caret < 0) caret = sb.length
      m.value == "</select>" -> if (selection == null && selStart >= 0) selection = selStart to sb.length
      else -> if (selStart < 0) selStart = sb.length
    }
  }
  sb.append(raw, last, raw.length)
  return LessonSample(sb.toString(), if (caret >= 0) caret else selection?.first ?: 0, selection)
}

/** Removes the mnemonic marker (`&` or `_` before a letter) of an action or button text. */
fun String.dropMnemonic(): String = replace(Regex("[&_](?=\\w)"), "")
@JvmName("dropMnemonicOf") fun dropMnemonic(text: String): String = text.dropMnemonic()

object LessonUtil {
  val productName: String get() = System.getProperty("idea.product.name", "the IDE")
  fun rawEnter(): String = "<raw_action>Enter</raw_action>"
}

/** The markup the trainer puts into task texts (rendered as plain text by [renderMarkup]). */
interface LearningDslBase {
  fun code(sourceSample: String): String = "<code>${escape(sourceSample)}</code>"
  fun strong(text: String): String = "<strong>${escape(text)}</strong>"
  fun shortcut(key: String): String = "<shortcut>${escape(key)}</shortcut>"
  fun action(actionId: String): String = "<action>$actionId</action>"
}

private fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

/** The task text as the Learn window shows it: `code` in backquotes, actions as `[ActionId]`, keys as `[key]`. */
fun renderMarkup(text: String): String = text
  .replace(Regex("<code>(.*?)</code>", RegexOption.DOT_MATCHES_ALL), "`$1`")
  .replace(Regex("<(?:action|raw_action|shortcut)>(.*?)</(?:action|raw_action|shortcut)>"), "[$1]")
  .replace(Regex("</?[a-z]+[^>]*>"), "")
  .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")

/** Offset of a 1-based line and logical column (tabs expanded to width 4), clamped to the line. */
fun offsetOf(text: CharSequence, line: Int, column: Int): Int {
  var start = 0
  repeat(line - 1) { val nl = text.indexOf('\n', start); if (nl < 0) return text.length; start = nl + 1 }
  val end = text.indexOf('\n', start).let { if (it < 0) text.length else it }
  var col = 0
  var o = start
  while (o < end && col < column - 1) { col = if (text[o] == '\t') (col / 4 + 1) * 4 else col + 1; o++ }
  return o
}

