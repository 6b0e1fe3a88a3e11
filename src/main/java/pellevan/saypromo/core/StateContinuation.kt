package pellevan.saypromo.core
