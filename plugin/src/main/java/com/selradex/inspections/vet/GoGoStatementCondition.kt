/*
 * Holds true only for PSI elements that are GoGoStatement instances, as a platform Condition.
 */
package com.selradex.inspections.vet

import com.selradex.psi.GoGoStatement
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiElement

internal object GoGoStatementCondition : Condition<PsiElement> {
  override fun value(element: PsiElement): Boolean = element is GoGoStatement
}
