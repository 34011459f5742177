package e5

// count of completed installs
object y_2 {
    var a = 0
}
