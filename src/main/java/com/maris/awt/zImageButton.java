package com.maris.awt;

import java.awt.Component;

// an image button; Sim22 only names its type (IsChangeCursor)
public class zImageButton extends Component
{
}
