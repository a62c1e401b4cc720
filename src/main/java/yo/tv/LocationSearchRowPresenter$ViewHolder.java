package yo.tv;
