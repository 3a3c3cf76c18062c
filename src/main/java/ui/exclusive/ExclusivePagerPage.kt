package ui.exclusive
