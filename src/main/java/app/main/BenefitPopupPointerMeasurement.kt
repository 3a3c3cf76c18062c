package app.main

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// 포인터 측정 데이터 클래스
data class BenefitPopupPointerMeasurement(
    val width: Dp = 0.dp, // Width
    val endPadding: Dp = 0.dp, // Offset X 지정
)
