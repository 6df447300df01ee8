// Stand-in for ARL UI controls' ArlFieldType: field kinds.
package com.arl.shipping.ui.controls;

public enum ArlFieldType {
    arlText, arlInteger, arlFloat, arlBoolean, arlDateTime, arlCheckList, arlChildList, arlCheckBoxCard,
    arlContainerNumber
}
