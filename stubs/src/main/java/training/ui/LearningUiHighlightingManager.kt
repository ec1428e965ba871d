// Stand-in for the host (Features Trainer): UI highlighting (nothing is drawn here).
package training.ui

object LearningUiHighlightingManager {
  fun clearHighlights() = Unit
}
