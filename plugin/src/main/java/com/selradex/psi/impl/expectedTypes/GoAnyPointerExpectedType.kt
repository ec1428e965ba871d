/*
 * An expected type that carries no concrete type of its own and accepts any value whose underlying
 * type is a pointer.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoPointerType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.intellij.psi.ResolveState

class GoAnyPointerExpectedType : GoExpectedType {
  override fun getType(): GoType? = null

  override fun isVariadic(): Boolean = false

  override fun checkCompatibleWith(type: GoType?, typeOwner: GoTypeOwner?, strict: Boolean, variadic: Boolean, state: ResolveState?): GoTypeCheckResult {
    // Variadic positions always fail. A null type also fails, because the safe call yields null
    // rather than a pointer.
    return GoTypeCheckResult.of(!variadic && type?.getUnderlyingType(state) is GoPointerType)
  }

  override fun getPresentationText(): String = "*ArbitraryType"

  override fun toString(): String = "any pointer type"
}
