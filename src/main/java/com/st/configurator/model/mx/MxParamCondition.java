/*
 * Stores one condition as an expression plus a diagnostic message, copied from a UI condition, a
 * ValueCondition or an IpModeCondition, so MxParam can handle value and parameter conditions the
 * same way.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiCondition;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.ValueCondition;

public class MxParamCondition {
  private String expression;
  private String diagnostic;

  MxParamCondition(String expression, String diagnostic) {
    this.expression = expression;
    this.diagnostic = diagnostic;
  }
  
  
  MxParamCondition(UiCondition uiCondition) {
    this.expression = uiCondition.getExpression();
    this.diagnostic = uiCondition.getDiagnostic();
  }
  
  MxParamCondition(ValueCondition valueCondition) {
    this.expression = valueCondition.getExpression();
    this.diagnostic = valueCondition.getDiagnostic();
  }
  
  MxParamCondition(IpModeCondition ipModeCondition) {
    this.expression = ipModeCondition.getExpression();
    this.diagnostic = ipModeCondition.getDiagnostic();
  }



  String getExpression() {
    return expression;
  }

  String getDiagnostic() {
    return diagnostic;
  }

  void setExpression(String expression) {
    this.expression = expression;
  }

  void setDiagnostic(String diagnostic) {
    this.diagnostic = diagnostic;
  }


  /**
   * Converts back to the UI form with an empty first argument; only the expression and diagnostic
   * are carried over.
   */
  public UiCondition getUiCondition() {
    return new UiCondition("", expression, diagnostic);
  }
}
