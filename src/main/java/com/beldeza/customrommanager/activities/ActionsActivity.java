/*
 * An empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.beldeza.customrommanager.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActionsActivity extends AppCompatActivity{
}
