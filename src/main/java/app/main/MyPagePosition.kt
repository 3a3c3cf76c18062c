package app.main

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// 좌표 데이터 클래스
data class MyPagePosition(
    val x: Dp = 0.dp, // 가로좌표
    val y: Dp = 0.dp, // 세로좌표
    val width: Dp = 0.dp, // 가로크기
)
